// Stands in for Koin 3.0's name of the definition parameters, which Koin 3.1 calls ParametersHolder.
package org.koin.core.parameter

typealias DefinitionParameters = ParametersHolder
